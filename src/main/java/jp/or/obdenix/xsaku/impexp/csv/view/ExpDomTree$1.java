/*
 * Declares an empty package-private class that has no members or behavior.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

class ExpDomTree$1 {
}
