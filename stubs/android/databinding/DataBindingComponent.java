// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding;

/**
 * Carries the binding adapters of a binding; the bindings here use none, so it is always null.
 */
public interface DataBindingComponent {
}
