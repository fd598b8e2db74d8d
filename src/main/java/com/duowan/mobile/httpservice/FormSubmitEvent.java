package com.duowan.mobile.httpservice;

/**
 * The sender under which form submit results are posted (event 3, with a FormSubmitResult).
 */
public final class FormSubmitEvent {
}
