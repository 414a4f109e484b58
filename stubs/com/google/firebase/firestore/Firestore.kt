// Stand-in for the Cloud Firestore Android SDK (not served here): an in-memory document store with the
// members this app calls. Snapshot listeners get a first snapshot on registration and another after each
// write that changes their result, on the main thread. Loads the "firestore" section of the seed file.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Seed
import com.google.firebase.Timestamp
import com.google.gson.Gson
import java.time.Instant
import java.util.UUID

class FirebaseFirestoreException(message: String) : Exception(message)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class SnapshotMetadata(val isFromCache: Boolean)

abstract class FieldValue {
    private object ServerTimestamp : FieldValue()

    companion object {
        @JvmStatic fun serverTimestamp(): FieldValue = ServerTimestamp
    }
}

open class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {
    /**
     * isFromCache is always false in this stub, whereas Firestore reports true for snapshots
     * served from its local cache.
     */
    val metadata = SnapshotMetadata(false)
    fun get(field: String): Any? = fields?.get(field)
    fun getString(field: String) = get(field) as String?
    fun <T> toObject(valueType: Class<T>): T? = fields?.let { gson.fromJson(gson.toJsonTree(it), valueType) }
    override fun equals(other: Any?) = other is DocumentSnapshot && other.id == id && other.fields == fields
    override fun hashCode() = id.hashCode()

    private companion object { val gson = Gson() }
}

class QueryDocumentSnapshot internal constructor(id: String, fields: Map<String, Any?>) : DocumentSnapshot(id, fields)

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val metadata = SnapshotMetadata(false)
    override fun iterator() = documents.iterator()
    override fun equals(other: Any?) = other is QuerySnapshot && other.documents == documents
    override fun hashCode() = documents.size
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: Pair<String, Direction>? = null,
    private val max: Long? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) = Query(db, path, filters + (field to value), order, max)
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) = Query(db, path, filters, field to direction, max)
    fun limit(limit: Long) = Query(db, path, filters, order, limit)
    /**
     * In this stub the task is already complete when it is returned, so its listeners run at once;
     * Firestore completes it asynchronously.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = db.listen(::snapshot, listener)

    private fun snapshot(): QuerySnapshot {
        var docs = db.children(path).filter { (_, data) -> filters.all { (f, v) -> same(data[f], v) } }
        order?.let { (field, direction) ->
            docs = docs.filter { it.second[field] != null }.sortedWith { a, b -> compare(a.second[field], b.second[field]) }
            if (direction == Direction.DESCENDING) docs = docs.reversed()
        }
        max?.let { docs = docs.take(it.toInt()) }
        return QuerySnapshot(docs.map { (id, data) -> QueryDocumentSnapshot(id, data) })
    }

    private fun same(a: Any?, b: Any?) = if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    @Suppress("UNCHECKED_CAST")
    private fun compare(a: Any?, b: Any?) =
        if (a is Number && b is Number) a.toDouble().compareTo(b.toDouble()) else (a as Comparable<Any>).compareTo(b!!)
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(): DocumentReference = document(UUID.randomUUID().toString().replace("-", "").take(20))
    fun document(documentPath: String) = DocumentReference(db, "$path/$documentPath")
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    val id get() = path.substringAfterLast('/')
    fun collection(collectionPath: String) = CollectionReference(db, "$path/$collectionPath")
    fun set(data: Map<String, Any?>): Task<Void> = Tasks.forResult<Void>(null).also { db.write(path, data) }
    /**
     * Dotted keys are stored here as literal top-level field names, unlike Firestore, where update
     * reads them as paths into nested maps.
     */
    fun update(data: Map<String, Any?>): Task<Void> = db.read(path)
        ?.let { set(it + data) } ?: Tasks.forException(FirebaseFirestoreException("NOT_FOUND: $path"))
    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = db.listen(::snapshot, listener)
    private fun snapshot() = DocumentSnapshot(id, db.read(path))
}

class FirebaseFirestore private constructor() {
    private val docs = LinkedHashMap<String, Map<String, Any?>>()
    private val watchers = LinkedHashSet<() -> Unit>()
    private val main = Handler(Looper.getMainLooper())
    private var lastTime = Instant.EPOCH

    /**
     * The path is not checked here, unlike Firestore, which throws IllegalArgumentException for a
     * collection path with an even number of segments.
     */
    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    @Synchronized internal fun read(path: String) = docs[path]

    /** every document in the store: path to fields */
    @Synchronized internal fun all() = docs.toMap()

    @Synchronized internal fun children(path: String) =
        docs.filterKeys { it.substringBeforeLast('/') == path }.map { (p, data) -> p.substringAfterLast('/') to data }

    internal fun write(path: String, data: Map<String, Any?>) {
        val toNotify = synchronized(this) {
            docs[path] = data.mapValues { (_, v) -> if (v is FieldValue) now() else v }
            watchers.toList()
        }
        toNotify.forEach { it() }
    }

    /** server time, strictly increasing so that writes keep their order */
    private fun now(): Timestamp {
        val t = Instant.now().let { if (it > lastTime) it else lastTime.plusNanos(1000) }
        lastTime = t
        return Timestamp(t.epochSecond, t.nano)
    }

    internal fun <T> listen(snapshot: () -> T, listener: EventListener<T>): ListenerRegistration {
        var last: Any? = Unit
        var active = true
        val watcher = {
            val value = synchronized(this) { snapshot() }
            val changed = synchronized(listener) { (value != last).also { last = value } }
            if (changed) main.post { if (active) listener.onEvent(value, null) }
        }
        synchronized(this) { watchers += watcher }
        watcher()
        return ListenerRegistration {
            active = false
            synchronized(this) { watchers -= watcher }
        }
    }

    companion object {
        private var instance: FirebaseFirestore? = null

        @Suppress("UNCHECKED_CAST")
        @JvmStatic @Synchronized fun getInstance() = instance ?: FirebaseFirestore().also { db ->
            instance = db
            Seed.section("firestore").forEach { (path, data) -> db.docs[path] = data as Map<String, Any?> }
        }
    }
}
