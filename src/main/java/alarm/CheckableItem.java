/*
 * A named item with a checked flag; the name is fixed at construction while the flag can be
 * changed later through setChecked.
 */
package alarm;

public class CheckableItem {
    private String name;
    private boolean checked;

    public CheckableItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
