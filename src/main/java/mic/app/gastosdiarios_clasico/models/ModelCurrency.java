/*
 * An immutable currency row: code, name and whether it is the chosen one. toString gives the list
 * text, the code and name joined by two spaces, for example "EUR  Euro".
 */
package mic.app.gastosdiarios_clasico.models;

public class ModelCurrency {

    private final String isoCode;
    private final String name;
    private final boolean selected;

    public ModelCurrency(String isoCode, String name, boolean selected) {
        this.isoCode = isoCode;
        this.name = name;
        this.selected = selected;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return isoCode + "  " + name;
    }
}
