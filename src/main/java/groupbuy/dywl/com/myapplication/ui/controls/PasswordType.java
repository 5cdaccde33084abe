package groupbuy.dywl.com.myapplication.ui.controls;

/**
 * 密码类型 of a {@link GridPasswordView}.
 */
public enum PasswordType {
    /**
     * Digits, each cell shown as a dot.
     */
    NUMBER
}
