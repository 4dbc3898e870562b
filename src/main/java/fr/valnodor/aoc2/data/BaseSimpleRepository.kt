package fr.valnodor.aoc2.data

/** A repository over one service call [S], giving local models [T]. */
abstract class BaseSimpleRepository<S, T>(protected val serviceCall: S)
