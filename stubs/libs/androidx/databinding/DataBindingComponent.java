// Stand-in for the androidx.databinding runtime: DataBindingComponent, the holder of a layout's
// binding-adapter instances. The checked-in layouts use no instance binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
