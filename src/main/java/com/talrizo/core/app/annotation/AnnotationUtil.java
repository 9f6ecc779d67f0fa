/*
 * Binds annotated members of a target object, usually a screen host, to an inflated view tree by
 * reflection, and undoes that binding. Field and method lookups walk the target's class chain from
 * its runtime class upward. The walk stops at Object and at the activity and fragment base
 * classes, so only members of subclasses are scanned. bindView, bindClick and bindController
 * resolve resource ids from annotation values or names against the root view's context, so the
 * root must already hold its layout. bindObj fills fields from the static objs map, which every
 * caller shares. The unbind methods clear listeners, release controllers and set bound fields back
 * to null.
 */
package com.talrizo.core.app.annotation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrizo.core.app.Controller;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.util.ViewUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class AnnotationUtil {

    /**
     * Process-wide store of shared instances, keyed by a BindObj key or a class name. addObj and
     * SingleTon fields fill it, and SingleTon and Auto fields read from it. Because it is a
     * ConcurrentHashMap, it throws on a null key or a null value.
     */
    private static final Map<String, Object> objs = new ConcurrentHashMap<String, Object>();

    /**
     * Two-argument callback that lets the click and long-click setup share the same loops over ids
     * and tags.
     */
    private static abstract class Invoker<A, B> {

        abstract void invoke(A v, B m);

    }

    public static final void addObj(Object obj){
        // Keys by the runtime class name. An Auto or SingleTon field without a key finds this
        // object only when the field's declared type is exactly that class.
        addObj(obj.getClass().getName(), obj);
    }

    public static final void addObj(String code, Object obj){
        // Replaces any object already stored under the same code. Later bindObj calls with that
        // key receive the new object, while fields bound earlier keep the old one.
        objs.put(code, obj);
    }

    /**
     * 为click/longClick绑定事件
     */
    @Keep
    public static void bindClick(ControllerHost controllerHost) {
        // Uses the host's own view as the root; while that view is still null, the overload
        // returns without binding anything.
        bindClick(controllerHost, controllerHost.getView());
    }

    /**
     * 为click/longClick绑定事件
     */
    @Keep
    public static void bindClick(final Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        // The listener calls the annotated method reflectively, passing the clicked view as its
        // only argument. If the method's parameters cannot accept that one view, invoke throws,
        // the exception is dropped without logging and the click does nothing.
        Invoker<View, Method> setClick = new Invoker<View, Method>() {
            @Override
            void invoke(View v, final Method m) {
                if (v != null && m != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                m.setAccessible(true);
                                m.invoke(target, v);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        };
        Invoker<View, Method> setLongClick = new Invoker<View, Method>() {
            @Override
            void invoke(View v, final Method m) {
                if (v != null && m != null) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            try {
                                m.setAccessible(true);
                                m.invoke(target, v);
                            } catch (Exception e) {
                            }
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
                }
            }
        };
        // A method carrying both annotations is returned twice, once per annotation, so its
        // listeners are simply set a second time with the same result.
        final List<Method> methods = getMethods(target, BindClick.class, BindLongClick.class);
        for (Method m : methods) {
            try {
                BindClick bindClick = m.getAnnotation(BindClick.class);
                if (bindClick != null) {
                    // Ids come from value() plus names resolved through getResIdForViewByName.
                    // Entries of -1 are skipped below, and an id with no matching view yields
                    // null, which the invoker ignores.
                    int[] ids = getBindClickIds(root.getContext(), bindClick);
                    if (ids.length > 0) {
                        for (int id : ids) {
                            if (isIdAvailable(id)) {
                                setClick.invoke(root.findViewById(id), m);
                            }
                        }
                    }
                    // findViewWithTag returns only the first matching view in the tree, so each
                    // tag wires at most one view.
                    if (bindClick.tag() != null && bindClick.tag().length > 0) {
                        for (String tag : bindClick.tag()) {
                            setClick.invoke(root.findViewWithTag(tag), m);
                        }
                    }
                }
                BindLongClick bindLongClick = m.getAnnotation(BindLongClick.class);
                if (bindLongClick != null) {
                    int[] ids = getBindLongClickIds(root.getContext(), bindLongClick);
                    if (ids.length > 0) {
                        for (int id : ids) {
                            if (isIdAvailable(id)) {
                                setLongClick.invoke(root.findViewById(id), m);
                            }
                        }
                    }
                    if (bindLongClick.tag() != null && bindLongClick.tag().length > 0) {
                        for (String tag : bindLongClick.tag()) {
                            setLongClick.invoke(root.findViewWithTag(tag), m);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure on one method is logged and the loop continues with the next method.
                ViewUtils.logError("bindClick", e);
            }
        }
    }

    /**
     * 绑定Controller
     */
    @Keep
    public static final List<Controller> bindController(ControllerHost controllerHost) {
        // getArguments2 supplies the bundle that is handed to every controller's bindView.
        return bindController(controllerHost, controllerHost.getView(), controllerHost.getArguments2());
    }

    /**
     * 绑定Controller
     */
    @Keep
    public static final List<Controller> bindController(Object target, View root, Bundle argument) {
        // Holds every Controller-typed field handled without an exception. This includes fields
        // with no resolvable holder view, whose bindView was never called.
        List<Controller> ctrlList = new ArrayList<>();
        final List<Field> listController = getFields(target, BindController.class);
        for (Field f : listController) {
            try {
                f.setAccessible(true);
                final Class<?> clazz = f.getType();
                // Fields whose type is not a Controller are skipped and left out of the returned
                // list.
                if(!Controller.class.isAssignableFrom(clazz)){
                    continue;
                }
                Object obj = f.get(target);
                // An existing value is reused. Only a null field gets a new instance from the
                // no-arg constructor; if that constructor is missing, the error is logged and the
                // field is dropped from the list.
                if (obj == null) {
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    obj = constructor.newInstance();
                    f.set(target, obj);
                }
                BindController bindController = f.getAnnotation(BindController.class);
                // Example: @BindController(name = "panel") keeps the default {-1}, so its single
                // entry is resolved by name to the id of panel, and the list holds that one id.
                List<Integer> viewIds = getBindViewId(root.getContext(), bindController);
                if (viewIds.size() > 0) {
                    final Controller ctrl = (Controller) obj;
                    final List<View> holderList = new ArrayList<>(viewIds.size());
                    for (Integer id : viewIds) {
                        View view = root.findViewById(id);
                        if (view != null) {
                            holderList.add(view);
                        }
                    }
                    // 第一个找到的view作为controller布局的父容器
                    View interactorRoot = holderList.size()>0?holderList.get(0):null;
                    // The controller's own BindLayout is inflated only into a ViewGroup holder. A
                    // plain View holder, or no holder at all, skips inflation, but bindView still
                    // runs because at least one id was resolved.
                    if(interactorRoot instanceof ViewGroup) {
                        View interactorView = inflateRootView(root.getContext(), ctrl, (ViewGroup) interactorRoot);
                        if (interactorView != null) {
                            ((ViewGroup) interactorRoot).addView(interactorView);
                        }
                    }
                    // Receives every holder view that was found. The list can be empty when ids
                    // resolved but none of them matched a view under root.
                    ctrl.bindView(holderList, argument);
                }
                ctrlList.add((Controller) obj);
            } catch (Exception e) {
                ViewUtils.logError("bindController", e);
            }
        }
        return ctrlList;
    }

    /**
     * Searches the target's class and then its superclasses for the nearest BindLayout, so an
     * annotation on a subclass overrides its parent's. The view is inflated with attachToRoot
     * false, so the caller must add it. Null is returned when no annotation or no usable id is
     * found, and any failure is rethrown as a RuntimeException.
     */
    @Keep
    public static View inflateRootView(Context context, Object target, ViewGroup parent) {
        try {
            final Class<?> clazz = target.getClass();
            Class<?> superClazz = clazz;
            BindLayout bindLayout = null;
            while(bindLayout == null && isClassSupport(superClazz)){
                bindLayout = superClazz.getAnnotation(BindLayout.class);
                superClazz = superClazz.getSuperclass();
            }
            if (bindLayout != null) {
                int layoutId = getBindLayoutId(context, bindLayout);
                if (isIdAvailable(layoutId)) {
                    return LayoutInflater.from(context)
                            .inflate(layoutId, parent, false);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 将目标对象与注解了BindObj的字段进行绑定
     * 当实例对象为同意实例时,第一次需要遵循规范,为注解字段指定type与key;之后可以缺省
     */
    @Keep
    public static void bindObj(Object target) {
        List<Field> fields = getFields(target, BindObj.class);
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                Class<?> clazz = f.getType();
                BindObj bindObj = f.getAnnotation(BindObj.class);
                String key = null;
                // A blank key falls back to the field's declared type name. For example, a field
                // of type Foo with no key uses Foo's fully qualified name.
                if (bindObj.key() != null && bindObj.key().trim().length()>0) {
                    key = bindObj.key().trim();
                }else{
                    key = clazz.getName();
                }
                // SingleTon reuses the stored object, or creates one and stores it. Every later
                // SingleTon or Auto field with the same key then shares that object.
                if (bindObj.type() == BindObj.InstanceType.SingleTon) {
                    Object obj = objs.get(key);
                    if (obj == null) {
                        Constructor<?> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        obj = constructor.newInstance();
                        objs.put(key, obj);
                    }
                    f.set(target, obj);
                } else if (bindObj.type() == BindObj.InstanceType.MutliInstance) {
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    Object obj = constructor.newInstance();
                    f.set(target, obj);
                } else {
                    // Auto reuses an object stored earlier by SingleTon or addObj. A new instance
                    // made here is not stored, so two Auto fields with an unused key get different
                    // objects.
                    Object obj = objs.get(key);
                    if (obj == null) {
                        Constructor<?> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        obj = constructor.newInstance();
                    }
                    f.set(target, obj);
                }
            } catch (Exception e) {
                // A failing field is logged and the remaining fields are still bound.
                ViewUtils.logError("bindObj", e);
            }
        }
    }

    /**
     * 为注解了BindView的属性进行绑定
     */
    @Keep
    public static void bindView(ControllerHost controllerHost) {
        // Uses the host's own view as the root; while that view is null, nothing is bound.
        bindView(controllerHost, controllerHost.getView());
    }

    /**
     * 为注解了BindView的属性进行绑定
     */
    @Keep
    public static void bindView(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        List<Field> fields = getFields(target, BindView.class);
        for (Field f : fields) {
            try {
                BindView bindView = f.getAnnotation(BindView.class);
                // Example: a field named title with no usable value() and a blank name is looked
                // up as the view id named title.
                int id = getBindViewId(root.getContext(), bindView, f.getName());
                if (isIdAvailable(id)) {
                    View v = root.findViewById(id);
                    if (v != null) {
                        f.setAccessible(true);
                        f.set(target, v);
                    }
                }
                // The tag lookup runs after the id lookup, so when both find a view, the tag match
                // overwrites the field.
                if (bindView.tag() != null && bindView.tag().length() > 0) {
                    View v = root.findViewWithTag(bindView.tag());
                    if (v != null) {
                        f.setAccessible(true);
                        f.set(target, v);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the current values of BindController fields without creating anything. Null fields and
     * values that are not Controllers are left out.
     */
    public static final List<Controller> getAllControllers(Object target) {
        List<Controller> ctrlList = new ArrayList<>();
        final List<Field> listController = getFields(target, BindController.class);
        for (Field f : listController) {
            try {
                f.setAccessible(true);
                Object obj = f.get(target);
                if (obj instanceof Controller) {
                    ctrlList.add((Controller) obj);
                }
            } catch (Exception e) {
                ViewUtils.logError("getAllControllers", e);
            }
        }
        return ctrlList;
    }

    @Keep
    private static int[] getBindClickIds(Context context, BindClick bindClick) {
        // With no names, value() is returned unchanged, so any -1 entries in it reach the caller,
        // which filters them with isIdAvailable.
        String viewNames[] = bindClick.name();
        if (viewNames == null || viewNames.length == 0) {
            return bindClick.value();
        }
        // A LinkedHashSet drops duplicates while keeping declaration order. For example, value {a,
        // b} plus a name that resolves to a yields [a, b].
        Set<Integer> idsSet = new LinkedHashSet<>();
        if (bindClick.value() != null) {
            for (int id : bindClick.value()) {
                idsSet.add(id);
            }
        }
        for (String viewName : viewNames) {
            int tempId = getResIdForViewByName(context, viewName);
            if (isIdAvailable(tempId)) {
                idsSet.add(tempId);
            }
        }
        return toArray(idsSet);
    }

    @Keep
    private static int getBindLayoutId(Context context, BindLayout bindLayout) {
        // value() wins whenever it is not -1. Only then is the name consulted, and a blank name
        // leaves the result at -1.
        int id = bindLayout.value();
        if (!isIdAvailable(id)) {
            String layoutName = bindLayout.name();
            if (layoutName != null && layoutName.length() > 0) {
                id = getResIdForLayoutByName(context, layoutName);
            }
        }
        return id;
    }

    @Keep
    private static int[] getBindLongClickIds(Context context, BindLongClick bindLongClick) {
        // Same merge as getBindClickIds, applied to the long-click annotation.
        String viewNames[] = bindLongClick.name();
        if (viewNames == null || viewNames.length == 0) {
            return bindLongClick.value();
        }
        Set<Integer> idsSet = new LinkedHashSet<>();
        if (bindLongClick.value() != null) {
            for (int id : bindLongClick.value()) {
                idsSet.add(id);
            }
        }
        for (String viewName : viewNames) {
            int tempId = getResIdForViewByName(context, viewName);
            if (isIdAvailable(tempId)) {
                idsSet.add(tempId);
            }
        }
        return toArray(idsSet);
    }

    @Keep
    private static int getBindViewId(Context context, BindView bindView, String fieldName) {
        // Resolution falls back from value() to name() to the field name, in that order.
        int id = bindView.value();
        if (!isIdAvailable(id)) {
            String viewName = bindView.name();
            if (viewName == null || viewName.trim().length() == 0) {
                viewName = fieldName;
            }
            if (viewName != null && viewName.length() > 0) {
                id = getResIdForViewByName(context, viewName);
            }
        }
        return id;
    }

    @Keep
    private static List<Integer> getBindViewId(Context context, BindController bindController) {
        List<Integer> ids = new ArrayList<>();
        // Each -1 entry is replaced by the id of name(). So value {-1, -1} with a name gives that
        // id twice, and an empty value array yields no ids even when a name is set.
        for(int id : bindController.value()){
            if (!isIdAvailable(id)) {
                String viewName = bindController.name();
                if (viewName != null && viewName.length() > 0) {
                    id = getResIdForViewByName(context, viewName);
                }
            }
            // Entries still at -1, because the name is blank or the lookup failed, are dropped.
            if (isIdAvailable(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Collects the non-static, non-final fields declared on the scanned classes that carry any of
     * the given annotations, with subclass fields first. A field with two of the given annotations
     * is added once per annotation. A null target yields an empty list.
     */
    @Keep
    private static List<Field> getFields(Object target, Class<? extends Annotation>... bindTypes) {
        List<Field> fields = new ArrayList<Field>();
        if (null == bindTypes || bindTypes.length <= 0) {
            return fields;
        }
        try {
            List<Class<?>> clazzList = getSupportClass(target, false);
            for (Class<?> clazz : clazzList) {
                Field[] clazzFields = clazz.getDeclaredFields();
                if (null == clazzFields || clazzFields.length <= 0) {
                    continue;
                }
                for (Field f : clazzFields) {
                    // Static and final fields are excluded, so they are never bound or cleared.
                    if((Modifier.isStatic(f.getModifiers()))||(Modifier.isFinal(f.getModifiers()))){
                        continue;
                    }
                    for(Class<? extends Annotation> bindType : bindTypes) {
                        if (f.getAnnotation(bindType) != null) {
                            fields.add(f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ViewUtils.logError("getFields", e);
        }
        return fields;
    }

    /**
     * Walks the same classes as getFields, collecting declared methods of any visibility, with no
     * static or final filter.
     */
    @Keep
    private static List<Method> getMethods(Object target, Class<? extends Annotation>... bindTypes) {
        List<Method> methods = new ArrayList<Method>();
        if (null == bindTypes || bindTypes.length <= 0) {
            return methods;
        }
        try {
            List<Class<?>> clazzList = getSupportClass(target, false);
            for (Class<?> clazz : clazzList) {
                Method[] clazzMethods = clazz.getDeclaredMethods();
                if (null == clazzMethods || clazzMethods.length <= 0) {
                    continue;
                }
                for (Method m : clazzMethods) {
                    for (Class<? extends Annotation> bindType : bindTypes) {
                        if (m.getAnnotation(bindType) != null) {
                            methods.add(m);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ViewUtils.logError("getMethods", e);
        }
        return methods;
    }

    /**
     * Looks up a layout resource by name in the context's own package. -1 is returned only when
     * the lookup throws.
     */
    @Keep
    private static int getResIdForLayoutByName(Context context, String fieldName) {
        int id = -1;
        try {
            id = context.getResources().getIdentifier(fieldName, "layout", context.getPackageName());
        }catch (Exception e){
            ViewUtils.logError("getResIdForLayoutByName", e);
        }
        return id;
    }

    /**
     * Looks up a view id resource by name in the context's own package. -1 is returned only when
     * the lookup throws.
     */
    @Keep
    private static int getResIdForViewByName(Context context, String fieldName) {
        int id = -1;
        try {
            id = context.getResources().getIdentifier(fieldName, "id", context.getPackageName());
        }catch (Exception e){
            ViewUtils.logError("getResIdForViewByName", e);
        }
        return id;
    }

    /**
     * When reversed is true, the topmost scanned class comes first. Every caller here passes
     * false, so subclasses come first.
     */
    @Keep
    private static List<Class<?>> getSupportClass(Object target, boolean reversed) {
        List<Class<?>> classList = new ArrayList<>();
        if (target != null) {
            Class<?> clazz = target.getClass();
            while (isClassSupport(clazz)) {
                if(reversed){
                    classList.add(0, clazz);
                }else {
                    classList.add(clazz);
                }
                clazz = clazz.getSuperclass();
            }
        }
        return classList;
    }

    /**
     * A class is scanned unless it is null, Object, or one of AppCompatActivity, FragmentActivity,
     * Activity, androidx Fragment or any of their supertypes, because isAssignableFrom is true for
     * a class and all of its supertypes. For a subclass of AppCompatActivity, the walk stops at
     * AppCompatActivity.
     */
    @Keep
    private static boolean isClassSupport(Class<?> clazz) {
        if (clazz != null) {
            if (clazz.isAssignableFrom(Object.class)) {
                return false;
            }
            if (clazz.isAssignableFrom(AppCompatActivity.class)
                    || clazz.isAssignableFrom(FragmentActivity.class)
                    || clazz.isAssignableFrom(Activity.class)
                    || clazz.isAssignableFrom(Fragment.class)) {
                return false;
            }
        }
        return clazz != null;
    }

    /**
     * -1 is the only "no id" sentinel; 0 and every other value count as available.
     */
    @Keep
    private static boolean isIdAvailable(int id) {
        return id != -1;
    }

    /**
     * Copies the ids in the collection's iteration order.
     */
    @Keep
    private static int[] toArray(Collection<Integer> set) {
        int[] ids = new int[set.size()];
        int index = 0;
        Iterator<Integer> iterator = set.iterator();
        while(iterator.hasNext()){
            ids[index] = iterator.next();
            index++;
        }
        return ids;
    }

    /**
     * 为click/longClick解绑事件
     */
    @Keep
    public static void unbindClick(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        // Resolves ids and tags exactly as bindClick does, so it clears the same views as long as
        // the annotations and layout are unchanged.
        final List<Method> methods = getMethods(target, BindClick.class, BindLongClick.class);
        for (Method m : methods) {
            try {
                m.setAccessible(true);
                BindClick bindClick = m.getAnnotation(BindClick.class);
                if (bindClick != null) {
                    int[] ids = getBindClickIds(root.getContext(), bindClick);
                    if (ids.length > 0) {
                        for (int id : ids) {
                            if (isIdAvailable(id)) {
                                View v = root.findViewById(id);
                                if (v != null) {
                                    v.setOnClickListener(null);
                                }
                            }
                        }
                    }
                    if (bindClick.tag() != null && bindClick.tag().length > 0) {
                        for (String tag : bindClick.tag()) {
                            View v = root.findViewWithTag(tag);
                            if (v != null) {
                                v.setOnClickListener(null);
                            }
                        }
                    }
                }
                BindLongClick bindLongClick = m.getAnnotation(BindLongClick.class);
                if (bindLongClick != null) {
                    int[] ids = getBindLongClickIds(root.getContext(), bindLongClick);
                    if (ids.length > 0) {
                        for (int id : ids) {
                            if (isIdAvailable(id)) {
                                View v = root.findViewById(id);
                                if (v != null) {
                                    v.setOnLongClickListener(null);
                                }
                            }
                        }
                    }
                    if (bindLongClick.tag() != null && bindLongClick.tag().length > 0) {
                        for (String tag : bindLongClick.tag()) {
                            View v = root.findViewWithTag(tag);
                            if (v != null) {
                                v.setOnLongClickListener(null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ViewUtils.logError("unbindClick", e);
            }
        }
    }

    /**
     * 解绑Controller
     */
    @Keep
    public static final void unbindController(Object target) {
        // release is called on each non-null Controller field, and one failing release does not
        // stop the rest. The fields keep their references.
        List<Controller> ctrlList = getAllControllers(target);
        for (Controller obj : ctrlList) {
            try {
                obj.release();
            } catch (Exception e) {
                ViewUtils.logError("unbindController", e);
            }
        }
    }

    /**
     * 将目标对象与注解了BindObj的字段进行解绑
     */
    @Keep
    public static void unbindObj(Object target) {
        // Sets each BindObj field to null. SingleTon instances stay in objs and are handed out
        // again by the next bindObj.
        List<Field> fields = getFields(target, BindObj.class);
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                f.set(target, null);
            } catch (Exception e) {
                ViewUtils.logError("unbindObj", e);
            }
        }
    }

    /**
     * 为注解了BindView的属性去绑定
     */
    @Keep
    public static void unbindView(Object target) {
        // Sets each BindView field to null so the target no longer holds references into the view
        // tree.
        List<Field> fields = getFields(target, BindView.class);
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                f.set(target, null);
            } catch (Exception e) {
                ViewUtils.logError("unbindView", e);
            }
        }
    }

}
