package abilitymodel;

/**
 * One argument or return value of an ability call: a type tag (DT_Integer, DT_Long, DT_Boolean or
 * DT_Object), the class name of an object value, and the value itself (primitives boxed).
 */
public class ParamValue {
    private static final String DT_INTEGER = "DT_Integer";
    private static final String DT_LONG = "DT_Long";
    private static final String DT_BOOLEAN = "DT_Boolean";
    private static final String DT_OBJECT = "DT_Object";

    private String type;
    private String className;
    private Object value;

    /**
     * Describes a value of the declared type: int, long and boolean get their own tag, everything
     * else is DT_Object with the type's name.
     */
    public static ParamValue of(Class<?> declaredType, Object value) {
        ParamValue param = new ParamValue();
        if (declaredType == int.class || declaredType == Integer.class) {
            param.setType(DT_INTEGER);
        } else if (declaredType == long.class || declaredType == Long.class) {
            param.setType(DT_LONG);
        } else if (declaredType == boolean.class || declaredType == Boolean.class) {
            param.setType(DT_BOOLEAN);
        } else {
            param.setType(DT_OBJECT);
            param.setClassName(declaredType.getName());
        }
        param.setValue(value);
        return param;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** The class name, under the name the scheme transfer sets it by. */
    public void setTypeName(String className) {
        setClassName(className);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
