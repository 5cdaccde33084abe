package android.databinding;

/**
 * The component the data binding compiler generates for the app. Every binding adapter the
 * project's binding classes call is static (com.zenrofen.base.binding.CustomViewBindings and the
 * library's adapters), so it hands out no adapter instances.
 */
public interface DataBindingComponent {
}
