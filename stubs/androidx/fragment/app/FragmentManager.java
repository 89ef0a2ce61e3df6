// Stand-in for androidx's FragmentManager (served only as an AAR): nothing is called on it.
package androidx.fragment.app;

public class FragmentManager {
}
