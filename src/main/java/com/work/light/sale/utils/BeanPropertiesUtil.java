/*
 * Copies JavaBean-style values between two objects by reflection, pairing each getter on the
 * source with the setter of the same suffix on the target. copyProperties wraps
 * copyPropertiesExclude with no exclusions and turns any checked failure into a RuntimeException.
 * copyPropertiesInclude copies only the named fields. Both copiers skip null values and empty
 * Collections, so existing target values are kept rather than cleared, and both look up setters
 * through findMethodByName.
 */
package com.work.light.sale.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 *         说明：
 *         JavaBean properties 拷贝工具类
 */
public class BeanPropertiesUtil {

    /**
     * 方法名：copyProperties <br>
     * 功能：将p1中的属性值拷贝到p2中 <br>
     * 参数：参数p1原始对象，参数p2新对象<br>
     * 抛出异常：RuntimeException
     *
     * @param pro1  原始对象
     * @param pro2  新对象
     *
     */
    public static void copyProperties(Object pro1, Object pro2) {
        try {
            copyPropertiesExclude(pro1, pro2, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }


    /**
     * 方法名：copyPropertiesExclude <br>
     * 功能：将sourceObj中的属性值拷贝到targetObj中(排除ignoredProperties中的字段) <br>
     * 参数：参数sourceObj原始对象，参数targetObj新对象<br>
     * 抛出异常：IllegalAccessException,InvocationTargetException
     *
     * @param sourceObj 原始对象
     * @param targetObj 新对象
     *
     */
    public static void copyPropertiesExclude(Object sourceObj, Object targetObj,
                                             String[] ignoredProperties) throws Exception {
        // list stays null when nothing is excluded, which turns off the exclusion check below.
        List<String> list = null;
        if (ignoredProperties != null && ignoredProperties.length > 0) {
            list = Arrays.asList(ignoredProperties);
        }

        // getDeclaredMethods returns only methods declared on the class itself, so getters and
        // setters inherited from a superclass are not copied.
        Method[] m1 = sourceObj.getClass().getDeclaredMethods();
        Method[] m2 = targetObj.getClass().getDeclaredMethods();
        for (int i = 0; i < m1.length; i++) {
            Method getMethod = m1[i];
            String methodName = getMethod.getName();
            // The test uses contains, not a prefix match, and any name containing getId is
            // skipped, so id-like properties are never copied by this method.
            if (methodName.contains("get")) {
                if (methodName.contains("getId")) {
                    continue;
                }
                if (list != null) {
                    // The excluded name is compared with the whole suffix lowercased, e.g.
                    // getUserName gives username, so entries in ignoredProperties must be all
                    // lowercase to match.
                    if (list.contains(methodName.substring(3).toLowerCase())) {
                        continue;
                    }
                }
                Method setMethod = findMethodByName(m2, "set" + methodName.substring(3));
                if (setMethod == null) {
                    continue;
                }
                Object getValue = getMethod.invoke(sourceObj);
                // A value is copied only when it is non-null and, if it is a Collection, has at
                // least one element.
                if (getValue != null && (!(getValue instanceof Collection) || ((Collection) getValue).size() > 0)) {
                    setMethod.invoke(targetObj, getValue);
                }
            }
        }
    }


    /**
     * 复制属性（只复制指定字段，并且复制的字段不能为空）
     *
     * @param sourceObj        原始对象
     * @param targetObj        新对象
     * @param includedProperties 允许复制的字段
     * @throws Exception
     */
    public static void copyPropertiesInclude(Object sourceObj, Object targetObj,
                                             String[] includedProperties) throws Exception {
        // 允许复制的字段（只有这些字段才被复制）
        if (includedProperties != null && includedProperties.length > 0) {
            List<String> list = Arrays.asList(includedProperties);
            Method[] m1 = sourceObj.getClass().getDeclaredMethods();
            Method[] m2 = targetObj.getClass().getDeclaredMethods();
            for (int i = 0; i < m1.length; i++) {
                Method getMethod = m1[i];
                String methodName = getMethod.getName();
                if (methodName.contains("get")) {
                    String substring = methodName.substring(3);
                    // Here only the first letter is lowercased, e.g. getUserName gives userName,
                    // so included names use camel case, unlike the exclusion list.
                    String s = substring.substring(0, 1).toLowerCase() + substring.substring(1);
                    // 判断是否指定字段
                    if (list.contains(s)) {
                        Method setMethod = findMethodByName(m2, "set" + methodName.substring(3));
                        if (setMethod == null) {
                            continue;
                        }
                        Object getValue = getMethod.invoke(sourceObj);
                        if (getValue != null && (!(getValue instanceof Collection) || ((Collection) getValue).size() > 0)) {
                            setMethod.invoke(targetObj, getValue);
                        }
                    }
                }
            }
        }
    }


    /**
     * 方法名：findMethodByName <br>
     * 功能：通过方法名获取方法反射对象<br>
     * 参数：参数methodName方法名，参数methods方法反射对象<br>
     * 返回值：方法反射对象<br>
     *
     * @param methods    方法
     * @param methodName 方法名
     * @return 找不到时返回 null
     *
     */
    public static Method findMethodByName(Method[] methods, String methodName) {
        // Matches by name alone and ignores parameter types, so with overloaded setters the first
        // one in the array wins; null means the target has no such setter, and the callers then
        // skip that property.
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                return methods[i];
            }
        }
        return null;
    }


}
