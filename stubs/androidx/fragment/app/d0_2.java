// Stand-in for androidx's fragment manager under the name the app gives it: nothing is called on it.
package androidx.fragment.app;

public class d0_2 {
}
