package androidx.databinding;

/**
 * The component that instance binding adapters would be taken from. Every binding adapter of this
 * app is static, so the component is empty and bindings get null.
 */
public interface DataBindingComponent {
}
