// Stand-in for the OkGo HTTP client (no registry here serves it).
package com.lzy.okgo.model;

public class Progress {
}
