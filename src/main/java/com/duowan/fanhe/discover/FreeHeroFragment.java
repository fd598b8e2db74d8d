/*
 * Fragment type that adds nothing to BaseFragment.
 */
package com.duowan.fanhe.discover;

import com.duowan.fanhe.base.BaseFragment;

public class FreeHeroFragment extends BaseFragment
{
}
