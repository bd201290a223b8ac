/*
 * Creates one AlarmTypeRepositoryImpl per holder and returns that same instance every time.
 */
package alarmtype;

public class AlarmTypeHolder {

    private AlarmTypeRepository repository = new AlarmTypeRepositoryImpl();

    public AlarmTypeRepository getRepository() {
        return repository;
    }
}
