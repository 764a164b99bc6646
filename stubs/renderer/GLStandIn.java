/*
 * Renderer stand-in: no GL context exists under Robolectric, so this proxy plays GL10 / GL11 /
 * GL11Ext. It hands out texture names from glGenTextures, counts every call by name and otherwise
 * ignores it; calls that return a value give 0 (GL_NO_ERROR, no name), "stand-in" or false.
 */
package renderer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GLStandIn implements InvocationHandler {
	/** 呼ばれた回数(メソッド名ごと) */
	public final Map<String, Integer> calls = new ConcurrentHashMap<String, Integer>();
	private int nextTexture = 1;

	public static GL10 create() {
		return create(new GLStandIn());
	}

	public static GL10 create(GLStandIn handler) {
		return (GL10) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, handler);
	}

	public int count(String name) {
		Integer n = calls.get(name);
		return n == null ? 0 : n;
	}

	@Override
	public synchronized Object invoke(Object proxy, Method m, Object[] a) {
		String name = m.getName();
		calls.merge(name, 1, Integer::sum);
		if (name.equals("glGenTextures")) {
			int n = (Integer) a[0];
			if (a[1] instanceof int[]) {
				for (int i = 0; i < n; i++) ((int[]) a[1])[(Integer) a[2] + i] = nextTexture++;
			} else {
				IntBuffer b = (IntBuffer) a[1];
				for (int i = 0; i < n; i++) b.put(b.position() + i, nextTexture++);
			}
			return null;
		}
		if (name.equals("hashCode")) return System.identityHashCode(proxy);
		if (name.equals("equals")) return proxy == a[0];
		if (name.equals("toString")) return "GLStandIn";
		Class<?> r = m.getReturnType();
		// glGetIntegerv leaves its array unwritten, unlike GL, which fills it.
		if (r == void.class) return null;
		if (r == boolean.class) return false;
		// glGetString gives this, not GL's vendor or version text.
		if (r == String.class) return "stand-in";
		if (r == int.class) return 0;
		if (r == float.class) return 0f;
		if (r == long.class) return 0L;
		return null;
	}
}
