/*
 * Exposes a server-side class to Java: each static method packs its Java arguments into a
 * Dataholder array, runs the class method named in the string literal through
 * Database.runClassMethod, and unpacks the reply. Plain calls get back a single Dataholder, read
 * either as a value or as a status passed to parseStatus. Calls with output parameters also pass a
 * refs array of 1-based argument positions; the reply array then holds the return value at index 0
 * and the by-reference values from index 1, in refs order. The open, delete and exists helpers
 * route through SysDatabase instead, and the final two methods build and run JDBC insert batches.
 */
package com.selberix.classes.Studio;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.SysDatabase;
import com.selberix.classes.BinaryStream;
import com.selberix.classes.CharacterStream;
import com.selberix.classes.ObjectHandle;
import com.selberix.classes.RegisteredObject;
import com.selberix.objects.BooleanHolder;
import com.selberix.objects.ByteArrayHolder;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.IntegerHolder;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.Oid;
import com.selberix.objects.StatusCodeHolder;
import com.selberix.objects.StringHolder;
import com.selberix.objects.SysListHolder;
import com.selberix.objects.TimestampHolder;
import com.selberix.objects.reflect.CacheClass;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Java proxy for the Cache class %Studio.ClassMgr.
 *
 */
public class ClassMgr extends RegisteredObject  implements Serializable {

	/**
	 * Server class name shared by every static helper and constructor here; all proxy calls
	 * address the server class through this one value.
	 */
	private static String CACHE_CLASS_NAME = "%Studio.ClassMgr";

	/**
	 * Wraps an already existing server object reference without creating anything on the server.
	 */
	public ClassMgr(CacheObject ref) throws CacheException {
		super(ref);
	}

	/**
	 * Creates a new server instance; the cast means db must actually be a SysDatabase, otherwise a
	 * ClassCastException is thrown before anything reaches the server.
	 */
	public ClassMgr(Database db, String initstr) throws CacheException {
		super( ( (SysDatabase) db).newCacheObject(CACHE_CLASS_NAME, initstr));
	}

	public ClassMgr(Database db) throws CacheException {
		super( ( (SysDatabase) db).newCacheObject(CACHE_CLASS_NAME));
	}

	/**
	 * Delegates bulk creation to the Database, passing the class name so the server knows which
	 * class the objects belong to.
	 */
	public static void createObjects(Database db, Collection objects) throws CacheException {
		db.createObjects(CACHE_CLASS_NAME, objects);
	}

	/**
	 * The underscore-prefixed variants here are pure aliases that forward to the matching public
	 * method with identical arguments.
	 */
	public static RegisteredObject _open(Database db, Id id) throws CacheException {
		return open(db,id);
	}

	/**
	 * Opens by Id, whose string form is the key sent to the server, then asks the returned
	 * CacheObject for its Java proxy; the result is typed only as RegisteredObject, so callers
	 * cast it themselves.
	 */
	public static RegisteredObject open(Database db, Id id) throws CacheException {
		CacheObject cobj = ( (SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, id.toString());
		return (RegisteredObject) cobj.newJavaInstance();
	}

	public static RegisteredObject _open(Database db, Id id, int concurrency) throws CacheException {
		return open(db,id,concurrency);
	}

	/**
	 * Same as the two-argument open, with a concurrency value forwarded unchanged to
	 * openCacheObject.
	 */
	public static RegisteredObject open(Database db, Id id, int concurrency) throws
			CacheException {
		CacheObject cobj = ( (SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, id.toString(), concurrency);
		return (RegisteredObject) cobj.newJavaInstance();
	}

	public static RegisteredObject _open(Database db, Oid oid) throws CacheException {
		return open(db,oid);
	}

	/**
	 * Opens by Oid, sending the Oid's raw data rather than a string key.
	 */
	public static RegisteredObject open(Database db, Oid oid) throws CacheException {
		CacheObject cobj = ( (SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData());
		return (RegisteredObject) cobj.newJavaInstance();
	}

	public static RegisteredObject _open(Database db, Oid oid, int concurrency) throws
			CacheException {
		return open(db,oid,concurrency);
	}

	public static RegisteredObject open(Database db, Oid oid, int concurrency) throws
			CacheException {
		CacheObject cobj = ( (SysDatabase) db).openCacheObject(CACHE_CLASS_NAME, oid.getData(), concurrency);
		return (RegisteredObject) cobj.newJavaInstance();
	}

	/**
	 * Returns an iterator over instances of this class matching condition; args supplies values
	 * for the condition, and the overload below omits them.
	 */
	public static Iterator openByQuery(Database db, String condition, Object[] args) throws
	 CacheException {
		return db.openByQuery(CACHE_CLASS_NAME, condition, args);
	}

	public static Iterator openByQuery(Database db, String condition) throws
	 CacheException {
		return db.openByQuery(CACHE_CLASS_NAME, condition);
	}

	public static void saveObjects(Database db, Collection objects) throws CacheException {
		db.saveObjects(CACHE_CLASS_NAME, objects);
	}

	/**
	 * Deletes through SysDatabase rather than through a server class method, so no status
	 * Dataholder is returned or parsed here.
	 */
	public static void delete(Database db, Id id) throws CacheException {
		( (SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id);
	}

	public static void delete(Database db, Id id, int concurrency) throws CacheException {
		( (SysDatabase) db).deleteObject(CACHE_CLASS_NAME, id, concurrency);
	}

	public static void _deleteId(Database db, Id id) throws CacheException {
		delete(db,id);
	}

	public static void _deleteId(Database db, Id id, int concurrency) throws CacheException {
		delete(db,id,concurrency);
	}

	/**
	 * Checks existence by Id through SysDatabase; _existsId below only boxes this primitive
	 * result.
	 */
	public static boolean exists(Database db, Id id) throws CacheException {
	  return( ( (SysDatabase) db).existsObject(CACHE_CLASS_NAME, id));
	}

	/**
	 * Boxes the result via the Boolean constructor, so each call yields a new Boolean object
	 * instead of the shared constants.
	 */
	public static Boolean _existsId(Database db, Id id) throws CacheException {
	  return new Boolean(exists(db,id));
	}

	public static String getCacheClassName() {
		return CACHE_CLASS_NAME;
	}

	/**
	 * Reflective class description, taken from the wrapped server object held in the inherited
	 * mInternal field.
	 */
	public CacheClass getCacheClass() throws CacheException {
		return mInternal.getCacheClass();
	}

	public static void checkAllFieldsValid(Database db) throws CacheException {
	}

	/**
	 * Passes this Java class together with the server class name to the inherited check, which
	 * compares the two.
	 */
	public static void checkAllMethods(Database db) throws CacheException {
		checkAllMethods(db, CACHE_CLASS_NAME, ClassMgr.class);
	}


	/**
	 * Single-argument call: the Boolean goes in args[0], the final 0 is the same trailing value
	 * used by all value-returning and status-returning calls here, and the reply is read as a
	 * String.
	 */
	public static String sys_ClassName(Database db, Boolean fullname) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(fullname);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%ClassName",args,0);
	    return(res.getString());
	}

	/**
	 * Uses trailing value 3 and never reads the reply, unlike the status-returning methods that
	 * pass 0.
	 */
	public static void sys_ComposeOid(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
	    db.runClassMethod(CACHE_CLASS_NAME,"%ComposeOid",args,3);
		return;
	}

	public static void sys_Delete(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
	    db.parseStatus(res);
	}

	public static void sys_Delete(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
	    db.parseStatus(res);
	}

	public static void sys_Delete(Database db, Oid oid, Integer concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(oid);
		args[1] = new Dataholder(concurrency);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%Delete",args,0);
	    db.parseStatus(res);
	}

	/**
	 * deletecount and instancecount are in/out: their current values are sent at positions 2 and
	 * 3, and the server's values replace them after the call.
	 */
	public static void sys_DeleteExtent(Database db, Integer concurrency, StringHolder deletecount, StringHolder instancecount) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int[] refs = new int[2];
		args[0] = new Dataholder(concurrency);
		args[1] = Dataholder.create(deletecount.value);
		refs[0] = 2;
		args[2] = Dataholder.create(instancecount.value);
		refs[1] = 3;
	    // With refs {2, 3}, res[0] is the returned status, res[1] the new value for argument 2
	    // (deletecount) and res[2] the new value for argument 3 (instancecount).
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"%DeleteExtent",refs, args,0);
	    // Both counters are written back before parseStatus runs, so they hold the server's values
	    // even if parseStatus then throws.
	    deletecount.set(res[1].getString());
	    instancecount.set(res[2].getString());
	    db.parseStatus(res[0]);
	}

	/**
	 * Same as the three-argument form plus pInitializeExtent at position 4, which is input only
	 * because it is not listed in refs.
	 */
	public static void sys_DeleteExtent(Database db, Integer concurrency, StringHolder deletecount, StringHolder instancecount, Integer pInitializeExtent) throws CacheException {
		Dataholder[] args = new Dataholder[4];
		int[] refs = new int[2];
		args[0] = new Dataholder(concurrency);
		args[1] = Dataholder.create(deletecount.value);
		refs[0] = 2;
		args[2] = Dataholder.create(instancecount.value);
		refs[1] = 3;
		args[3] = new Dataholder(pInitializeExtent);
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"%DeleteExtent",refs, args,0);
	    deletecount.set(res[1].getString());
	    instancecount.set(res[2].getString());
	    db.parseStatus(res[0]);
	}

	public static void sys_DeleteId(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args,0);
	    db.parseStatus(res);
	}

	public static void sys_DeleteId(Database db, String id, Integer concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(id);
		args[1] = new Dataholder(concurrency);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%DeleteId",args,0);
	    db.parseStatus(res);
	}

	/**
	 * Unlike the delete helpers, the %Exists family returns a Boolean value that is returned
	 * directly rather than passed to parseStatus.
	 */
	public static Boolean sys_Exists(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%Exists",args,0);
	    return(res.getBoolean());
	}

	public static Boolean sys_Exists(Database db, Oid oid) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(oid);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%Exists",args,0);
	    return(res.getBoolean());
	}

	public static Boolean sys_ExistsId(Database db, String id) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(id);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%ExistsId",args,0);
	    return(res.getBoolean());
	}

	/**
	 * Returns the server's answer as an Integer rather than a Boolean.
	 */
	public static Integer sys_IsA(Database db, String isclass) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(isclass);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%IsA",args,0);
	    return(res.getInteger());
	}

	public static void sys_KillExtent(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%KillExtent",args,0);
	    db.parseStatus(res);
	}

	public static void sys_KillExtent(Database db, Integer pDirect) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(pDirect);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%KillExtent",args,0);
	    db.parseStatus(res);
	}

	/**
	 * Passes the Oid as the single input and reads back a Boolean.
	 */
	public static Boolean sys_ObjectIsNull(Database db, Oid pOID) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(pOID);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%ObjectIsNull",args,0);
	    return(res.getBoolean());
	}

	public static void sys_SaveIndices(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%SaveIndices",args,0);
	    db.parseStatus(res);
	}

	public static void sys_SaveIndices(Database db, String pStartId) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(pStartId);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%SaveIndices",args,0);
	    db.parseStatus(res);
	}

	public static void sys_SaveIndices(Database db, String pStartId, String pEndId) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(pStartId);
		args[1] = new Dataholder(pEndId);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%SaveIndices",args,0);
	    db.parseStatus(res);
	}

	public static void sys_SaveIndices(Database db, String pStartId, String pEndId, Boolean lockExtent) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		args[0] = new Dataholder(pStartId);
		args[1] = new Dataholder(pEndId);
		args[2] = new Dataholder(lockExtent);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"%SaveIndices",args,0);
	    db.parseStatus(res);
	}

	public static void Check(Database db) throws CacheException {
		Dataholder[] args = new Dataholder[0];
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"Check",args,0);
	    db.parseStatus(res);
	}

	/**
	 * List is an in/out stream handle: the caller's existing handle, if any, is sent by its oref
	 * so the server can work on that same object, and a reply handle is wrapped as a
	 * CharacterStream.
	 */
	public static void ClassList(Database db, String Hash, ObjectHandleHolder List, StringHolder Lengths) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int[] refs = new int[2];
		args[0] = new Dataholder(Hash);
		ObjectHandle currentList = (ObjectHandle) List.value;
		// An empty holder is recorded as oref 0 so the comparison after the call still has a value
		// to test against.
		int oldListRef = (currentList == null) ? 0 : currentList.getOref();
		if (currentList != null) {
			// Object arguments travel as a Dataholder built with the type code 512 and either the
			// oref or null.
			args[1] = new Dataholder(512, oldListRef);
		} else {
			args[1] = new Dataholder(512, null);
		}
		refs[0] = 2;
		args[2] = Dataholder.create(Lengths.value);
		refs[1] = 3;
	    // refs {2, 3} map res[1] to the List handle and res[2] to Lengths; res[0] is the status.
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"ClassList",refs, args,0);
	    CacheObject cobj = res[1].getCacheObject();
	    if (cobj != null) {
	        // Example: if the holder had oref 17 and the server returns oref 17, the existing Java
	        // handle is kept; if it returns 42, a new CharacterStream proxy is built and stored; a
	        // null reply clears the holder.
	        if (cobj.getOref() != oldListRef) {
	            ObjectHandle newHandle = (CharacterStream) cobj.newJavaInstance();
	            List.set(newHandle);
	        }
	    } else {
	        List.set((ObjectHandle) null);
	    }
	    // Lengths is set only after the stream handle is settled, and both happen before
	    // parseStatus.
	    Lengths.set(res[2].getString());
	    db.parseStatus(res[0]);
	}

	public static void Delete(Database db, String _class) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_class);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"Delete",args,0);
	    db.parseStatus(res);
	}

	/**
	 * Same in/out handle pattern as ClassList: definition is sent at position 2 and Hash at
	 * position 3, then both are refreshed from res[1] and res[2].
	 */
	public static void GetDefinition(Database db, String _class, ObjectHandleHolder definition, StringHolder Hash) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int[] refs = new int[2];
		args[0] = new Dataholder(_class);
		ObjectHandle currentDefinition = (ObjectHandle) definition.value;
		int oldDefinitionRef = (currentDefinition == null) ? 0 : currentDefinition.getOref();
		if (currentDefinition != null) {
			args[1] = new Dataholder(512, oldDefinitionRef);
		} else {
			args[1] = new Dataholder(512, null);
		}
		refs[0] = 2;
		args[2] = Dataholder.create(Hash.value);
		refs[1] = 3;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"GetDefinition",refs, args,0);
	    CacheObject cobj = res[1].getCacheObject();
	    if (cobj != null) {
	        if (cobj.getOref() != oldDefinitionRef) {
	            ObjectHandle newHandle = (CharacterStream) cobj.newJavaInstance();
	            definition.set(newHandle);
	        }
	    } else {
	        definition.set((ObjectHandle) null);
	    }
	    Hash.set(res[2].getString());
	    db.parseStatus(res[0]);
	}

	/**
	 * Three string inputs at positions 1 to 3 and four string outputs at positions 4 to 7; each
	 * output holder's current value is also sent to the server.
	 */
	public static void GetMacroInf(Database db, String macroname, String arg, String arglist, StringHolder signature, StringHolder location, StringHolder definition, StringHolder expansion) throws CacheException {
		Dataholder[] args = new Dataholder[7];
		int[] refs = new int[4];
		args[0] = new Dataholder(macroname);
		args[1] = new Dataholder(arg);
		args[2] = new Dataholder(arglist);
		args[3] = Dataholder.create(signature.value);
		refs[0] = 4;
		args[4] = Dataholder.create(location.value);
		refs[1] = 5;
		args[5] = Dataholder.create(definition.value);
		refs[2] = 6;
		args[6] = Dataholder.create(expansion.value);
		refs[3] = 7;
	    // Trailing value 3, and res[0] is never read or parsed, so only the four holders carry
	    // results back; res[1] to res[4] follow refs order 4, 5, 6, 7.
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"GetMacroInf",refs, args,3);
	    signature.set(res[1].getString());
	    location.set(res[2].getString());
	    definition.set(res[3].getString());
	    expansion.set(res[4].getString());
		return;
	}

	/**
	 * Same handle round trip as GetDefinition, except that a returned object is wrapped as a
	 * BinaryStream and there is no second output.
	 */
	public static void GetSchema(Database db, String schemaspec, ObjectHandleHolder definition) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		int[] refs = new int[1];
		args[0] = new Dataholder(schemaspec);
		ObjectHandle currentDefinition = (ObjectHandle) definition.value;
		int oldDefinitionRef = (currentDefinition == null) ? 0 : currentDefinition.getOref();
		if (currentDefinition != null) {
			args[1] = new Dataholder(512, oldDefinitionRef);
		} else {
			args[1] = new Dataholder(512, null);
		}
		refs[0] = 2;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"GetSchema",refs, args,0);
	    CacheObject cobj = res[1].getCacheObject();
	    if (cobj != null) {
	        if (cobj.getOref() != oldDefinitionRef) {
	            ObjectHandle newHandle = (BinaryStream) cobj.newJavaInstance();
	            definition.set(newHandle);
	        }
	    } else {
	        definition.set((ObjectHandle) null);
	    }
	    db.parseStatus(res[0]);
	}

	/**
	 * The result handle is the third argument, so refs holds 3, yet its reply still arrives at
	 * res[1] because reply slots follow the refs order rather than argument positions.
	 */
	public static void GetSpecialListByStream(Database db, String kind, String param, ObjectHandleHolder result) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int[] refs = new int[1];
		args[0] = new Dataholder(kind);
		args[1] = new Dataholder(param);
		ObjectHandle currentResult = (ObjectHandle) result.value;
		int oldResultRef = (currentResult == null) ? 0 : currentResult.getOref();
		if (currentResult != null) {
			args[2] = new Dataholder(512, oldResultRef);
		} else {
			args[2] = new Dataholder(512, null);
		}
		refs[0] = 3;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"GetSpecialListByStream",refs, args,0);
	    // A reply with the same oref as the handle sent leaves the caller's holder untouched; only
	    // a different object replaces it.
	    CacheObject cobj = res[1].getCacheObject();
	    if (cobj != null) {
	        if (cobj.getOref() != oldResultRef) {
	            ObjectHandle newHandle = (BinaryStream) cobj.newJavaInstance();
	            result.set(newHandle);
	        }
	    } else {
	        result.set((ObjectHandle) null);
	    }
	    db.parseStatus(res[0]);
	}

	public static void IDKEYDelete(Database db, String K1) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(K1);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"IDKEYDelete",args,0);
	    db.parseStatus(res);
	}

	public static void IDKEYDelete(Database db, String K1, Integer concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(concurrency);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"IDKEYDelete",args,0);
	    db.parseStatus(res);
	}

	public static Boolean IDKEYExists(Database db, String K1) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(K1);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"IDKEYExists",args,0);
	    return(res.getBoolean());
	}

	/**
	 * Same query as the one-argument form, but the second argument is in/out and receives an id
	 * string from the server.
	 */
	public static Boolean IDKEYExists(Database db, String K1, StringHolder id) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		int[] refs = new int[1];
		args[0] = new Dataholder(K1);
		args[1] = Dataholder.create(id.value);
		refs[0] = 2;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"IDKEYExists",refs, args,0);
	    // id is filled in before the Boolean is returned, so the holder is updated whether the
	    // answer is true or false.
	    id.set(res[1].getString());
	    return(res[0].getBoolean());
	}

	/**
	 * Trailing value 1 makes the reply readable as an object; an empty reply maps to a null return
	 * instead of a proxy.
	 */
	public static ClassMgr IDKEYOpen(Database db, String K1) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(K1);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"IDKEYOpen",args,1);
	    CacheObject cobj = res.getCacheObject();
	    if (cobj == null) return null;
	    return( (ClassMgr) cobj.newJavaInstance());
	}

	public static ClassMgr IDKEYOpen(Database db, String K1, Integer concurrency) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(concurrency);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"IDKEYOpen",args,1);
	    CacheObject cobj = res.getCacheObject();
	    if (cobj == null) return null;
	    return( (ClassMgr) cobj.newJavaInstance());
	}

	/**
	 * sc is in/out at position 3 and receives the server's status code for the open.
	 */
	public static ClassMgr IDKEYOpen(Database db, String K1, Integer concurrency, StatusCodeHolder sc) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int[] refs = new int[1];
		args[0] = new Dataholder(K1);
		args[1] = new Dataholder(concurrency);
		args[2] = Dataholder.create(sc.value);
		refs[0] = 3;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"IDKEYOpen",refs, args,1);
	    // The status is stored before the null check, so a caller that gets null back can still
	    // inspect sc for the reason.
	    sc.set(res[1].getStatusCode());
	    CacheObject cobj = res[0].getCacheObject();
	    if (cobj == null) return null;
	    return( (ClassMgr) cobj.newJavaInstance());
	}

	public static void IsClassnameConflict(Database db, String _class) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_class);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"IsClassnameConflict",args,0);
	    db.parseStatus(res);
	}

	public static void Lock(Database db, String _class) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_class);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"Lock",args,0);
	    db.parseStatus(res);
	}

	/**
	 * qHandle is both sent and returned as raw bytes; the updated bytes replace the holder's value
	 * so the next MacroList call on that same holder continues from the server's state.
	 */
	public static void MacroListClose(Database db, ByteArrayHolder qHandle) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		int[] refs = new int[1];
		args[0] = Dataholder.create(qHandle.value);
		refs[0] = 1;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"MacroListClose",refs, args,0);
	    qHandle.set(res[1].getBytes());
	    db.parseStatus(res[0]);
	}

	/**
	 * Positions 1, 3 and 4 are by reference and position 2 (arg) is input only, so res[1], res[2]
	 * and res[3] refresh qHandle, clienthash and Reload in that order.
	 */
	public static void MacroListExecute(Database db, ByteArrayHolder qHandle, String arg, StringHolder clienthash, BooleanHolder Reload) throws CacheException {
		Dataholder[] args = new Dataholder[4];
		int[] refs = new int[3];
		args[0] = Dataholder.create(qHandle.value);
		refs[0] = 1;
		args[1] = new Dataholder(arg);
		args[2] = Dataholder.create(clienthash.value);
		refs[1] = 3;
		args[3] = Dataholder.create(Reload.value);
		refs[2] = 4;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"MacroListExecute",refs, args,0);
	    qHandle.set(res[1].getBytes());
	    clienthash.set(res[2].getString());
	    Reload.set(res[3].getBoolean());
	    db.parseStatus(res[0]);
	}

	/**
	 * Each call writes the next Row list and the advanced qHandle back into the caller's holders.
	 */
	public static void MacroListFetch(Database db, ByteArrayHolder qHandle, SysListHolder Row) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		int[] refs = new int[2];
		args[0] = Dataholder.create(qHandle.value);
		refs[0] = 1;
		args[1] = Dataholder.create(Row.value);
		refs[1] = 2;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"MacroListFetch",refs, args,0);
	    qHandle.set(res[1].getBytes());
	    Row.set(res[2].getSList());
	    db.parseStatus(res[0]);
	}

	/**
	 * Like the two-holder fetch, with AtEnd added at position 3 and filled from res[3] as an
	 * Integer.
	 */
	public static void MacroListFetch(Database db, ByteArrayHolder qHandle, SysListHolder Row, IntegerHolder AtEnd) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int[] refs = new int[3];
		args[0] = Dataholder.create(qHandle.value);
		refs[0] = 1;
		args[1] = Dataholder.create(Row.value);
		refs[1] = 2;
		args[2] = Dataholder.create(AtEnd.value);
		refs[2] = 3;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"MacroListFetch",refs, args,0);
	    qHandle.set(res[1].getBytes());
	    Row.set(res[2].getSList());
	    AtEnd.set(res[3].getInteger());
	    db.parseStatus(res[0]);
	}

	/**
	 * modified is in/out at position 2 and is overwritten with the server's Boolean before the
	 * status is checked.
	 */
	public static void OnOpenClass(Database db, String _class, BooleanHolder modified) throws CacheException {
		Dataholder[] args = new Dataholder[2];
		int[] refs = new int[1];
		args[0] = new Dataholder(_class);
		args[1] = Dataholder.create(modified.value);
		refs[0] = 2;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"OnOpenClass",refs, args,0);
	    modified.set(res[1].getBoolean());
	    db.parseStatus(res[0]);
	}

	/**
	 * Two stream handles are round-tripped at positions 1 and 3 and Lengths at position 4, while
	 * Hash at position 2 is input only; replies arrive as res[1] definition, res[2] List, res[3]
	 * Lengths.
	 */
	public static void SaveDefinition(Database db, ObjectHandleHolder definition, String Hash, ObjectHandleHolder List, StringHolder Lengths) throws CacheException {
		Dataholder[] args = new Dataholder[4];
		int[] refs = new int[3];
		ObjectHandle currentDefinition = (ObjectHandle) definition.value;
		// The definition oref is captured before the call so the reply can be tested for a changed
		// object, as in GetDefinition.
		int oldDefinitionRef = (currentDefinition == null) ? 0 : currentDefinition.getOref();
		if (currentDefinition != null) {
			args[0] = new Dataholder(512, oldDefinitionRef);
		} else {
			args[0] = new Dataholder(512, null);
		}
		refs[0] = 1;
		args[1] = new Dataholder(Hash);
		ObjectHandle currentList = (ObjectHandle) List.value;
		int oldListRef = (currentList == null) ? 0 : currentList.getOref();
		if (currentList != null) {
			args[2] = new Dataholder(512, oldListRef);
		} else {
			args[2] = new Dataholder(512, null);
		}
		refs[1] = 3;
		args[3] = Dataholder.create(Lengths.value);
		refs[2] = 4;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"SaveDefinition",refs, args,0);
	    CacheObject cobj = res[1].getCacheObject();
	    if (cobj != null) {
	        if (cobj.getOref() != oldDefinitionRef) {
	            ObjectHandle newHandle = (CharacterStream) cobj.newJavaInstance();
	            definition.set(newHandle);
	        }
	    } else {
	        definition.set((ObjectHandle) null);
	    }
	    // The list handle is processed independently of the definition, so one may be replaced
	    // while the other keeps its existing Java proxy.
	    CacheObject listObj = res[2].getCacheObject();
	    if (listObj != null) {
	        if (listObj.getOref() != oldListRef) {
	            ObjectHandle newHandle = (CharacterStream) listObj.newJavaInstance();
	            List.set(newHandle);
	        }
	    } else {
	        List.set((ObjectHandle) null);
	    }
	    Lengths.set(res[3].getString());
	    db.parseStatus(res[0]);
	}

	/**
	 * Both timestamps are in/out at positions 2 and 3 and come back as Timestamp values before
	 * parseStatus runs.
	 */
	public static void Timestamp(Database db, String _class, TimestampHolder timemodified, TimestampHolder timecompiled) throws CacheException {
		Dataholder[] args = new Dataholder[3];
		int[] refs = new int[2];
		args[0] = new Dataholder(_class);
		args[1] = Dataholder.create(timemodified.value);
		refs[0] = 2;
		args[2] = Dataholder.create(timecompiled.value);
		refs[1] = 3;
	    Dataholder[] res = db.runClassMethod(CACHE_CLASS_NAME,"Timestamp",refs, args,0);
	    timemodified.set(res[1].getTimestamp());
	    timecompiled.set(res[2].getTimestamp());
	    db.parseStatus(res[0]);
	}

	public static void UnLock(Database db, String _class) throws CacheException {
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(_class);
	    Dataholder res = db.runClassMethod(CACHE_CLASS_NAME,"UnLock",args,0);
	    db.parseStatus(res);
	}

	/**
	 * Builds a query object over the named SQL procedure with both numeric arguments 0.
	 */
	public static CacheQuery query_Extent(Database db) throws CacheException {
		return new CacheQuery(db, "SQLUser.ClassMgr_Extent", 0, 0);
	}

	/**
	 * Builds a query object over the named SQL procedure, with the numeric values 3 and 4 passed
	 * unchanged to CacheQuery.
	 */
	public static CacheQuery query_MacroList(Database db) throws CacheException {
		return new CacheQuery(db, "SQLUser.ClassMgr_MacroList", 3, 4);
	}

	/**
	 * Adds a record to a batch for a JDBC insert.
	 * Pass in a Batch object to add to it, or null together with a
	 * connection to create a new one.
	 *
	 * @param con the JDBC Connection
	 * @param batch a Batch
	 * @return the batch Object
	 * @throws java.sql.SQLException
	 */
	public static Object addToBatchInsert(Object batch, java.sql.Connection con)
			throws java.sql.SQLException {
		// A new Batch is created only when none is passed in; otherwise the caller's batch is
		// extended in place and returned.
		if (batch == null) {
			com.selberix.jdbc.CacheConnection c = null;
			if (con != null) {
				try {
					// Unwraps the JDBC connection through JDBCAdapter; a CacheException there is
					// rethrown as an SQLException so callers only handle the JDBC exception type.
					c = (com.selberix.jdbc.CacheConnection)
							com.selberix.cache.jdbcutil.JDBCAdapter.getCacheConnection(con);
				} catch (com.selberix.objects.CacheException x) {
					throw new java.sql.SQLException("Connection is not a CacheConnection.");
				}
			}
			batch = new com.selberix.jdbc.QuickStatement.Batch(c.getConnectionInfo());
		}
		com.selberix.jdbc.QuickStatement.Batch qbatch = (com.selberix.jdbc.QuickStatement.Batch)
				batch;
		// Each record written here holds the integer 1 followed by an undefined value in the
		// batch's list.
		com.selberix.jdbc.SysListProxy.setInteger(qbatch.list, 1);
		com.selberix.jdbc.SysListProxy.setUndefined(qbatch.list);
		// flushRecord closes the current record so the next call starts a fresh one in the same
		// batch.
		qbatch.flushRecord();
		return batch;
	}

	/**
	 * Saves the inserted records.
	 *
	 * @param con the JDBC Connection
	 * @param batch a Batch
	 * @param nolock the nolock flag passed to the batch execution
	 * @throws java.sql.SQLException
	 */
	public static java.util.List executeBatchInsert(java.sql.Connection con, Object batch,	int nolock)
			throws java.sql.SQLException {
		// Runs the accumulated batch against schema SQLUser and table ClassMgr, passing the
		// numeric value 4, the connection and the nolock flag through unchanged.
		Object ids = com.selberix.jdbc.QuickStatement.Batch.execute("SQLUser", "ClassMgr", 4,
				batch, con, nolock);
		// The ids returned by the batch run are wrapped in an SList, which is returned as the
		// java.util.List result.
		return new com.selberix.objects.SList(ids);
	}
}
