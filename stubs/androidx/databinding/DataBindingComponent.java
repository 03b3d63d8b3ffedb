// Stands for androidx.databinding.DataBindingComponent (databinding-runtime, not served): the
// component handed to the binders; the app declares none.
package androidx.databinding;

public interface DataBindingComponent {
}
