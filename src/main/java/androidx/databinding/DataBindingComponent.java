package androidx.databinding;

/**
 * What the Android Gradle plugin generates for data binding when the app declares no binding
 * adapters: an empty component.
 */
public interface DataBindingComponent {
}
