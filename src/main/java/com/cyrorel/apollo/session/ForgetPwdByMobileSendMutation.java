/*
 * Builds and parses one GraphQL mutation with Apollo's runtime API. The caller creates it through
 * the constructor or the Builder with a uId Input, and Variables turns that Input into the
 * variable map and input marshaller sent with OPERATION_DEFINITION. The response is read back
 * through Data.Mapper, which hands the nested object to
 * ChangePasswordByMobileNoDoSendSmsCode.Mapper. Both response classes are immutable after
 * construction and cache their toString and hashCode results in volatile fields. Each response
 * class keeps a $responseFields array whose positions its marshaller and its mapper share, so the
 * two must agree on the index of every field.
 */
package com.cyrorel.apollo.session;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The mutation forgetPwdByMobileSend: sends a password-reset SMS code to the account's bound
 * number. Its root field answers code ("success" or an error code) and message.
 */
public final class ForgetPwdByMobileSendMutation implements Mutation<ForgetPwdByMobileSendMutation.Data, ForgetPwdByMobileSendMutation.Data, ForgetPwdByMobileSendMutation.Variables> {
  /**
   * The document declares $uId as a nullable String and passes it as request.aid; the name uId
   * must match the key written by Variables and the variableName recorded in Data.$responseFields.
   */
  public static final String OPERATION_DEFINITION = "mutation forgetPwdByMobileSend($uId: String) {\n"
      + "  changePasswordByMobileNoDoSendSmsCode(request: {aid: $uId}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Returned unchanged by operationId(); it is a separate constant from QUERY_DOCUMENT, so editing
   * the document text does not change this value on its own.
   */
  public static final String OPERATION_ID = "a80e4c7f796752bbd27d4daa6d5c1c8594b48e571bfc08f63ea7199f7e2d5529";

  /**
   * Returns the same name as the operation declared in OPERATION_DEFINITION.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "forgetPwdByMobileSend";
    }
  };

  private final ForgetPwdByMobileSendMutation.Variables variables;

  /**
   * The Input wrapper itself must be non-null, and checkNotNull throws otherwise. Whether it is
   * absent or defined decides if uId is sent at all, and a defined Input may still carry a null
   * value.
   */
  public ForgetPwdByMobileSendMutation(@Nonnull Input<String> uId) {
    Utils.checkNotNull(uId, "uId == null");
    this.variables = new ForgetPwdByMobileSendMutation.Variables(uId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ForgetPwdByMobileSendMutation.Data wrapData(ForgetPwdByMobileSendMutation.Data data) {
    return data;
  }

  @Override
  public ForgetPwdByMobileSendMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ForgetPwdByMobileSendMutation.Data> responseFieldMapper() {
    // A new mapper is made per call; it holds only a child mapper that keeps no state between
    // calls.
    return new ForgetPwdByMobileSendMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Starts absent, so build() without any uId call produces a mutation whose variables leave uId
     * out entirely.
     */
    private Input<String> uId = Input.absent();

    Builder() {
    }

    public Builder uId(@Nullable String uId) {
      // Input.fromNullable marks the Input as defined even for null, so uId(null) sends an
      // explicit null rather than omitting the variable.
      this.uId = Input.fromNullable(uId);
      return this;
    }

    public Builder uIdInput(@Nonnull Input<String> uId) {
      // Accepts an absent Input, which undoes an earlier uId(...) call; the wrapper itself may not
      // be null.
      this.uId = Utils.checkNotNull(uId, "uId == null");
      return this;
    }

    public ForgetPwdByMobileSendMutation build() {
      return new ForgetPwdByMobileSendMutation(uId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<String> uId;

    /**
     * Filled once in the constructor and not changed afterwards; transient keeps it out of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> uId) {
      this.uId = uId;
      // Only a defined Input goes into the map, so for an absent Input valueMap() is empty and the
      // key is missing rather than mapped to null.
      if (uId.defined) {
        this.valueMap.put("uId", uId.value);
      }
    }

    public Input<String> uId() {
      return uId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view of the internal map, so they cannot add or remove variables
      // through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors the valueMap check: the writer gets a uId entry only when the Input is
          // defined, and its value may be null.
          if (uId.defined) {
            writer.writeString("uId", uId.value);
          }
        }
      };
    }
  }

  /**
   * This is the root of the response, with the one root field changePasswordByMobileNoDoSendSmsCode.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("changePasswordByMobileNoDoSendSmsCode", "changePasswordByMobileNoDoSendSmsCode", new UnmodifiableMapBuilder<String, Object>(1)
      .put("request", new UnmodifiableMapBuilder<String, Object>(1)
        .put("aid", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "uId")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    @Nullable
    final ChangePasswordByMobileNoDoSendSmsCode changePasswordByMobileNoDoSendSmsCode;

    /**
     * These three are lazy caches; the fields they summarize are final, so once filled, a cached
     * value stays valid for the object's lifetime.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable ChangePasswordByMobileNoDoSendSmsCode changePasswordByMobileNoDoSendSmsCode) {
      this.changePasswordByMobileNoDoSendSmsCode = changePasswordByMobileNoDoSendSmsCode;
    }

    @Nullable
    public ChangePasswordByMobileNoDoSendSmsCode changePasswordByMobileNoDoSendSmsCode() {
      return this.changePasswordByMobileNoDoSendSmsCode;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null root object is written as null instead of calling marshaller() on it.
          writer.writeObject($responseFields[0], changePasswordByMobileNoDoSendSmsCode != null ? changePasswordByMobileNoDoSendSmsCode.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "changePasswordByMobileNoDoSendSmsCode=" + changePasswordByMobileNoDoSendSmsCode
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.changePasswordByMobileNoDoSendSmsCode == null) ? (that.changePasswordByMobileNoDoSendSmsCode == null) : this.changePasswordByMobileNoDoSendSmsCode.equals(that.changePasswordByMobileNoDoSendSmsCode));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once and cached. With a null root field, h ends as (1 * 1000003) ^ 0 = 1000003.
      // Concurrent first calls compute the same value, so a race only repeats the work.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (changePasswordByMobileNoDoSendSmsCode == null) ? 0 : changePasswordByMobileNoDoSendSmsCode.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ChangePasswordByMobileNoDoSendSmsCode.Mapper changePasswordByMobileNoDoSendSmsCodeFieldMapper = new ChangePasswordByMobileNoDoSendSmsCode.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Reads the root object through the child mapper; index 0 must stay the root field's
        // position in $responseFields.
        final ChangePasswordByMobileNoDoSendSmsCode changePasswordByMobileNoDoSendSmsCode = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ChangePasswordByMobileNoDoSendSmsCode>() {
          @Override
          public ChangePasswordByMobileNoDoSendSmsCode read(ResponseReader reader) {
            return changePasswordByMobileNoDoSendSmsCodeFieldMapper.map(reader);
          }
        });
        return new Data(changePasswordByMobileNoDoSendSmsCode);
      }
    }
  }

  /**
   * This is the result of changePasswordByMobileNoDoSendSmsCode: the code and message envelope.
   */
  public static class ChangePasswordByMobileNoDoSendSmsCode {
    /**
     * The marshaller() and Mapper.map() use positions 0 to 2 by index, so reordering this array
     * changes which value is written or read for each field. __typename is non-optional (false),
     * while code and message are nullable (true).
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String code;

    @Nullable
    final String message;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ChangePasswordByMobileNoDoSendSmsCode(@Nonnull String __typename, @Nullable String code, @Nullable String message) {
      // __typename is required, so a response missing it fails here with a NullPointerException
      // instead of producing a partial object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String code() {
      return this.code;
    }

    @Nullable
    public String message() {
      return this.message;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ChangePasswordByMobileNoDoSendSmsCode{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ChangePasswordByMobileNoDoSendSmsCode) {
        ChangePasswordByMobileNoDoSendSmsCode that = (ChangePasswordByMobileNoDoSendSmsCode) o;
        // __typename is compared directly because the constructor guarantees it is non-null; code
        // and message are compared null-safely.
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in as h = (h * 1000003) ^ fieldHash, with int overflow wrapping. A
      // null code or message adds 0; for example, a null message leaves the final value as the
      // previous h * 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ChangePasswordByMobileNoDoSendSmsCode> {
      @Override
      public ChangePasswordByMobileNoDoSendSmsCode map(ResponseReader reader) {
        // Reads fields in the same index order that marshaller() writes them.
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        return new ChangePasswordByMobileNoDoSendSmsCode(__typename, code, message);
      }
    }
  }
}
