package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the launch screen: a plain activity without toolbar; the splash itself decides where the
 * app continues.
 */
public class BaseSplashActivity extends AppCompatActivity {
}
