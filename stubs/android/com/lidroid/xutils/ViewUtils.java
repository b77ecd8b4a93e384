// Stand-in for xUtils 2's ViewUtils: binds @ViewInject fields and @OnClick methods through findViewById.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Binds annotated members of an object to views, walking its class and its non-framework superclasses. */
public class ViewUtils {

    /** Binds the activity's annotated members to views of its content. */
    public static void inject(Activity activity) {
        bind(activity, activity);
    }

    /** Binds the target's annotated members to views inside the given view. */
    public static void inject(Object target, View view) {
        bind(target, view);
    }

    private static void bind(final Object target, Object source) {
        // Only @ViewInject and @OnClick are handled in this stub; xUtils 2's ViewUtils also
        // processes other annotations, such as @ContentView and @ResInject.
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, find(source, inject.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(target, v);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                for (int id : onClick.value()) {
                    View view = find(source, id);
                    if (view != null) {
                        view.setOnClickListener(listener);
                    }
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static View find(Object source, int id) {
        return source instanceof Activity
                ? ((Activity) source).findViewById(id) : ((View) source).findViewById(id);
    }
}
