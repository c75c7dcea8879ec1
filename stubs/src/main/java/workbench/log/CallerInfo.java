// Stand-in for SQL Workbench/J's workbench.log.CallerInfo: an anonymous subclass names the method that created it.
package workbench.log;

import java.lang.reflect.Method;

public abstract class CallerInfo {

    @Override
    public String toString() {
        Class<?> owner = getClass().getEnclosingClass();
        if (owner == null) {
            return getClass().getName();
        }
        Method method = getClass().getEnclosingMethod();
        return owner.getSimpleName() + "." + (method == null ? "<init>" : method.getName()) + "()";
    }
}
