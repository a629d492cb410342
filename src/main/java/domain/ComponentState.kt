package domain

/** A component's enabled setting; DEFAULT is what the manifest says. */
enum class ComponentState {
    DEFAULT,
    ENABLED,
    DISABLED,
}
