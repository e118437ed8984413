package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the one-purpose screens (the permission requests): no toolbar, no drawer.
 */
public class SimpleActivity extends AppCompatActivity {
}
