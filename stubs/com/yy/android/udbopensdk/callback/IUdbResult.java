// Stand-in for the account sign-in SDK's IUdbResult (udbopensdk): an answer of the sign-in service.
package com.yy.android.udbopensdk.callback;

public interface IUdbResult {
}
