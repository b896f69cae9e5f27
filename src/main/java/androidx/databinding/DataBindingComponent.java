package androidx.databinding;

/**
 * The component that data binding hands to instance binding adapters (what AGP generates); the app's
 * binding adapters are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
