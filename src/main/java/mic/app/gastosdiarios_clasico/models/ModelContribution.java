/*
 * A line of text for a list row; toString returns it so an ArrayAdapter can show it.
 */
package mic.app.gastosdiarios_clasico.models;

public class ModelContribution {

    private final String text;

    public ModelContribution(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
