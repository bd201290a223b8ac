package com.talberel.ui.dialog;

/**
 * The bottom multi-select list's entries: a name and whether it is checked (the alarm filters keep
 * their choices in such entries).
 */
public class BottomMutilSelectDialog {

    public static class SelectItem {
        private String name;
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
