package abilitymodel;

/**
 * The outcome of an ability call: code 200 when the provider method ran, and its return value
 * (none for a void method).
 */
public class AbilityResult {
    public static final int CODE_SUCCESS = 200;
    /** The unit has no method of the requested name. */
    public static final int CODE_UNSUPPORTED = 501;

    private int code;
    private ParamValue returnValue;

    public static AbilityResult unsupported() {
        AbilityResult result = new AbilityResult();
        result.setCode(CODE_UNSUPPORTED);
        return result;
    }

    /** the result of a method name that a transfer does not know (as unsupported()) */
    public static AbilityResult defaultResult() {
        return unsupported();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ParamValue getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ParamValue returnValue) {
        this.returnValue = returnValue;
    }

    /** the name the generated transfers use for setReturnValue */
    public void setParamValue(ParamValue returnValue) {
        setReturnValue(returnValue);
    }
}
