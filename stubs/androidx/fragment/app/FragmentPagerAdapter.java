// Stand-in for androidx's FragmentPagerAdapter (served only as an AAR): only the page count.
package androidx.fragment.app;

public abstract class FragmentPagerAdapter {
    public FragmentPagerAdapter(FragmentManager fragmentManager) {
    }

    public abstract int getCount();
}
