/*
 * Supplies a list of REST API entries for a handler to register.
 */
package com.yy.mobile.ui.utils.rest.base;

import java.util.List;

public interface IRestApiList {

    List<IRestApi> getList();
}
