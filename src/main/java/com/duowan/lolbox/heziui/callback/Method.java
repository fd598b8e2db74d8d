/*
 * Groups generic single-method interfaces so that code can be passed around as a value. Action
 * variants return nothing and Func variants return a Tresult. The digit gives the number of
 * arguments, and the E-suffixed forms declare throws Exception, so callers of those must handle
 * checked failures.
 */
package com.duowan.lolbox.heziui.callback;

public class Method {
	public interface Action {
		public void invoke();
	}

	public interface ActionE {
		public void invoke() throws Exception;
	}

	public interface Action1<T1> {
		public void invoke(T1 arg1);
	}

	public interface Action1E<T1> {
		public void invoke(T1 arg1) throws Exception;
	}

	public interface Action2<T1, T2> {
		public void invoke(T1 arg1, T2 arg2);
	}

	public interface Action3<T1, T2, T3> {
		public void invoke(T1 arg1, T2 arg2, T3 arg3);
	}
	
	/** Func **/
	public interface Func<Tresult> {
		public Tresult invoke();
	}

	public interface FuncE<Tresult> {
		public Tresult invoke() throws Exception;
	}

	public interface Func1<T1, Tresult> {
		public Tresult invoke(T1 arg1);
	}

	public interface Func1E<T1, Tresult> {
		public Tresult invoke(T1 arg1) throws Exception;
	}

	public interface Func2<T1, T2, Tresult> {
		public Tresult invoke(T1 arg1, T2 arg2);
	}
}
