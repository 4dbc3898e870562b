/*
 * Declares two empty repository classes with no constructor parameters or members.
 */
package fr.valnodor.aoc2.data.configuration

class SettingsConfigurationRepository

class SiteConfigurationRepository
