package android.databinding;

/**
 * The app's binding component. Its layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
