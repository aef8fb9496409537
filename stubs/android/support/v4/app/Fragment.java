/*
 * Stand-in for support-v4's Fragment, which no registry serves. Glide 3.7's signatures
 * name it, so javac needs it; empty on purpose.
 */
package android.support.v4.app;

public class Fragment {
}
