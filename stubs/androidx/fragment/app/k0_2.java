// Stand-in for androidx's fragment pager adapter under the name the app gives it; c() is the page count.
package androidx.fragment.app;

public abstract class k0_2 {
    public k0_2(d0_2 fragmentManager) {
    }

    public abstract int c();
}
