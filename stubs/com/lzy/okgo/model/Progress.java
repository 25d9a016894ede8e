// Stand-in for the OkGo HTTP client.
package com.lzy.okgo.model;

public class Progress {
}
