/*
 * A language choice: a code, an int key, and the text that lists show through toString. Only
 * selected can change; it starts false and setSelected lets a list mark one entry before the
 * adapter draws it.
 */
package mic.app.gastosdiarios_clasico.models;

public class ModelLanguage {

    private final String code;
    private final int key;
    private final String value;
    private boolean selected;

    public ModelLanguage(String code, int key, String value) {
        this.code = code;
        this.key = key;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return value;
    }
}
