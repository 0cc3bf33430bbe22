/*
 * Declares a public class with no declared fields or methods.
 */
package galvinex.com.common.analysis.firebase;

public class FireAnalystics {
}
