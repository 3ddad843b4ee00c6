package pincode;

/** The pin code entry dialog; its host activity opens it. */
public final class PincodeDialog {

    private PincodeDialog() {
    }

    /** Implemented by an activity that can show the pin code dialog. */
    public interface Host {
        void openDialog();
    }
}
