/*
 * Callbacks for a search view: reset to its default state, run a query, and render result items.
 */
package com.duowan.fanhe.video.presenter.behavior;

import com.duowan.fanhe.base.model.ResponseItems;

public interface ISearchBehavior extends IBehavior {

    void resetDefault();

    void search(String query);

    void renderMain(ResponseItems data);
}
