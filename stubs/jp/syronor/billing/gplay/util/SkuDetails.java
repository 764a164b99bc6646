/*
 * Stand-in for the Play billing helper's product details. The code names it only as a type
 * (BillingV3Main.getGplayItem's map), so it has no members.
 */
package jp.syronor.billing.gplay.util;

public class SkuDetails {
}
