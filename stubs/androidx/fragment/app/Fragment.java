// Stand-in for androidx's Fragment (served only as an AAR): nothing is called on it.
package androidx.fragment.app;

public class Fragment {
}
