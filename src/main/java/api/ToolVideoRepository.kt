package api

/**
 * The tool-call video repository; its callers hold it and call no member yet.
 */
interface ToolVideoRepository
