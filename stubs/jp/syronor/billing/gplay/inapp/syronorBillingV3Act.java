/*
 * Stand-in for the Google Play purchase screen of billing v3 (started by BillingV3Main); it
 * behaves as syronorBillingAct: cancelled unless a test's own buy() is verified by the server.
 */
package jp.syronor.billing.gplay.inapp;

public class syronorBillingV3Act extends syronorBillingAct {
}
