// Stand-in for the androidx.databinding adapters library: its BR ids. It declares no bindable
// properties, so only _all (any property) exists.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
