package net.calnevio.store.login;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import app.context.AppInfo;
import app.context.Initializer;
import net.calnevio.store.login.repo.LoginRepository;

/**
 * Start-up step of the login module, run before the modules that show the user's content (moments,
 * video): binds to the login service so the signed-in user is known when they first ask.
 */
public class LoginInitializerWork implements Initializer {

    @Override
    public void initialize(@NonNull AppInfo appInfo) {
        LoginRepository.preload();
    }

    @Override
    public List<Class<? extends Initializer>> getDependencies() {
        return Collections.emptyList();
    }
}
