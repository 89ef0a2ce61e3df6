// Stand-in for androidx's Fragment under the name the app gives it: nothing is called on it.
package androidx.fragment.app;

public class o_2 {
}
