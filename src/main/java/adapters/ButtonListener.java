package adapters;

/**
 * Told which control of which row was pressed; position is the row's adapter position at the
 * time of the click.
 */
public interface ButtonListener {
    void onButtonClicked(int position, ButtonStyle target);
}
