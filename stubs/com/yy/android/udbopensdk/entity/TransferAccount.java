// Stand-in for the account sign-in SDK's TransferAccount (udbopensdk): sign-in is not rebuilt; it
// only carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

/**
 * An account handed between apps.
 */
public class TransferAccount {
}
