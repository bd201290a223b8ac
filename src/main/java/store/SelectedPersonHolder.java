package store;

import com.android.business.entity.DoorPersonInfo;

/**
 * The door person that a list handed to the person detail screen.
 */
public class SelectedPersonHolder {
    private static final SelectedPersonHolder instance = new SelectedPersonHolder();

    private DoorPersonInfo person;

    public static SelectedPersonHolder getInstance() {
        return instance;
    }

    public DoorPersonInfo getPerson() {
        return person;
    }

    public void setPerson(DoorPersonInfo person) {
        this.person = person;
    }
}
